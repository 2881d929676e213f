// Stand-in for outside code (support library class, not available here): l locks its array
// pools on a.class, and nothing else uses it.
package android.support.v4.c;

class a{
}
