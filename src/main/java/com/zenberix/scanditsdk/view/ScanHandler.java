/*
 * Calls didScanBarcode on the overlay's listeners on the handler's thread after showScanResult
 * posts message 1. It reads the barcode and its type from the overlay when the message is handled,
 * not when it was sent.
 */
package com.zenberix.scanditsdk.view;

import android.os.Handler;
import android.os.Message;

import com.zenberix.scanditsdk.DebugLog;

class ScanHandler extends Handler {
    
    final ScanOverlayView overlay;
    
    ScanHandler(ScanOverlayView overlay) {
        super();
        this.overlay = overlay;
    }

	@Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            String arg[] = {overlay.lastBarcode, overlay.lastBarcodeType};
            overlay.invokeListeners("didScanBarcode", arg);
            
            DebugLog.getInstance().log("scanned barcode", overlay.lastBarcodeType + ": " + overlay.lastBarcode);
        }
     }
 }
