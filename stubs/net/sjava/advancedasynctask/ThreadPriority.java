// Stand-in for ThreadPriority of AdvancedAsyncTask (net.sjava:advancedasynctask), which is not served here.
package net.sjava.advancedasynctask;

public enum ThreadPriority {
    MEDIUM,
    HIGH,
    HIGHEST
}
