package br.com.lanlelin.utils.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import br.com.lanlelin.utils.AppResources;
import model.ShareTarget;

/**
 * Rows of the share chooser. Each row shows the icon and name, and keeps the package name in a
 * text view that the click handlers read back.
 */
public class ShareTargetAdapter extends ArrayAdapter<ShareTarget> {

    /**
     * Kept for inflating rows, as the layout passed to super cannot be read back here.
     */
    private final int layoutId;

    public ShareTargetAdapter(Activity activity, int layoutId, List<ShareTarget> targets) {
        super(activity, layoutId, targets);
        this.layoutId = layoutId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        // Recycled rows are reused as they are; every field below is set again, so a row never
        // shows an earlier target.
        if (row == null) {
            // false: the parent only supplies the layout params, and the list adds the row itself.
            row = LayoutInflater.from(getContext()).inflate(layoutId, parent, false);
        }
        ShareTarget target = getItem(position);

        ImageView icon = row.findViewById(AppResources.Ids.icon);
        icon.setImageDrawable(target.getIcon());
        TextView name = row.findViewById(AppResources.Ids.name);
        name.setText(target.getName());
        TextView packageName = row.findViewById(AppResources.Ids.packageName);
        // Click handlers read the package from this view, so it has to stay in the row layout even
        // when hidden.
        packageName.setText(target.getPackageName());
        return row;
    }
}
