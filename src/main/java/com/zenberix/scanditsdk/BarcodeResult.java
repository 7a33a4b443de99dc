/*
 * Mutable per-frame scan state shared by the decoder and the overlay: the decode fields are
 * rewritten every frame, and the feedback fields belong to the overlay.
 */
package com.zenberix.scanditsdk;

/**
 * What the decoder found in one preview frame. ScannerView fills one instance for every frame and
 * hands it to ScanOverlayView.showScanResult, which writes the feedback fields back, so the same
 * instance must be used for all frames.
 */
public class BarcodeResult {
	// The codes seen in the frame, empty when there is none
	public ScannedCode[] codes = new ScannedCode[0];
	// True when codes holds a decoded code whose text is in data
	public boolean recognized = false;
	// True when the codes are older than the frame
	public boolean stale = false;
	/**
	 * Left as they were when a frame reads nothing, because processFrame resets only recognized
	 * and codes; check recognized before trusting them.
	 */
	public String symbology = "";
	public String data = "";
	// The frame the result belongs to, and the last frame the decoder has seen
	public long frame = 0;
	public long lastFrame = 0;
	// Frame, text and time of the last result that gave feedback. feedbackData starts non-null
	// because showScanResult compares it.
	public long feedbackFrame = 0;
	public String feedbackData = "";
	public long feedbackTime = 0;
}
