// Stand-in for QueuePriority of AdvancedAsyncTask (net.sjava:advancedasynctask), which is not served here.
package net.sjava.advancedasynctask;

public enum QueuePriority {
    HIGH,
    HIGHEST
}
