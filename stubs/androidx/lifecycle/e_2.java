// Stand-in for AndroidX Lifecycle (not served here): the callers only pass it on, so it is a type.
package androidx.lifecycle;

public class e_2 {
}
