/*
 * Checks Google Play for a newer app build and, when one exists and a flexible update is allowed,
 * starts the flexible update flow on the given activity. doInBackground only requests the update
 * info. The rest runs in the success callback: it registers an install-state listener, launches
 * the Play flow, and shows a restart flashbar once the download finishes. updateManager and
 * installStateListener are shared between the callback and onPostExecute, which unregisters the
 * listener if both are set.
 */
package br.com.peldafen.bibliasagrada.almeida.async;

import android.app.Activity;
import android.content.IntentSender;

import br.com.peldafen.bibliasagrada.mulher_viva.R;
import br.com.lanlelin.utils.FlashbarHelper;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;

public class AppUpdateTask extends net.sjava.advancedasynctask.AdvancedAsyncTask<Object, Object, Object> {

    /**
     * Request code passed to startUpdateFlowForResult; the activity sees it in onActivityResult.
     */
    private static final int UPDATE_REQUEST_CODE = 17326;

    private Activity activity;
    private AppUpdateManager updateManager;
    private InstallStateUpdatedListener installStateListener;

    private AppUpdateTask() {
    }

    public AppUpdateTask(Activity activity) {
        // Chains to the private no-arg constructor, so the task uses the library's default
        // priorities rather than the HIGHEST ones the ad tasks request.
        this();
        this.activity = activity;
    }

    @Override
    protected Object doInBackground(final Object... args) {
        checkForUpdate();
        return null;
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        try {
            // Either field may still be null here, because the Play callback that sets them runs
            // asynchronously and may not have fired yet.
            if (updateManager != null && installStateListener != null) {
                updateManager.unregisterListener(installStateListener);
            }
        } catch (Exception ignore) {
            // Ignore exceptions
        }
    }

    private void checkForUpdate() {
        try {
            updateManager = AppUpdateManagerFactory.create(activity);
            // The success listener runs later, when the Play Core task completes, not inside this
            // call; failures of the lookup itself reach no listener and are dropped.
            updateManager.getAppUpdateInfo().addOnSuccessListener(this::startUpdateFlow);
        } catch (Exception ignore) {
            // Ignore exceptions
        }
    }

    private void startUpdateFlow(AppUpdateInfo appUpdateInfo) {
        // Returns when no update is available, including when an update is already in progress.
        if (appUpdateInfo.updateAvailability() != UpdateAvailability.UPDATE_AVAILABLE) {
            return;
        }

        // Flexible update only
        if (appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
            // The listener is registered before the flow starts so it can receive the DOWNLOADED
            // state.
            installStateListener = this::onInstallStateUpdate;
            updateManager.registerListener(installStateListener);

            try {
                updateManager.startUpdateFlowForResult(
                        appUpdateInfo,
                        AppUpdateType.FLEXIBLE,
                        activity,
                        UPDATE_REQUEST_CODE
                );
            } catch (IntentSender.SendIntentException e) {
                e.printStackTrace();
            }
        }
    }

    private void onInstallStateUpdate(InstallState state) {
        // Only DOWNLOADED is handled; downloading, failed or installed states fall through with no
        // action.
        switch (state.installStatus()) {
            case InstallStatus.DOWNLOADED:
                showRestartPrompt();
                break;
        }
    }

    private void showRestartPrompt() {
        try {
            FlashbarHelper.showShortBottomFlashbar(activity, activity.getString(R.string.restart_app_to_activate_updates));
        } catch (Exception ignore) {
            // Ignore exceptions
        }
    }

}
