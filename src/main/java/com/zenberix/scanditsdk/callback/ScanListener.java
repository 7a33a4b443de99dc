package com.zenberix.scanditsdk.callback;

/**
 * A scan listener. It declares nothing: ScanOverlayView calls didScanBarcode(String, String)
 * and didManualSearch(String) on it by name.
 */
public interface ScanListener {
}
