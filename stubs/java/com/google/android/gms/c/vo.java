// Stand-in for outside code (Play services, not available here): the type of an ImageManager
// field, with no members since nothing calls one.
package com.google.android.gms.c;

public class vo {
}
