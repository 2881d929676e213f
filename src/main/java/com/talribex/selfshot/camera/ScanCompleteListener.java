/*
 * Declares no methods; MediaScanListener holds a field of this type.
 */
package com.talribex.selfshot.camera;

public interface ScanCompleteListener {
}
