// Stand-in for net.gotev.uploadservice.data.UploadInfo of gotev android-upload-service (not
// obtainable here): the state of one upload as its observer sees it.
package net.gotev.uploadservice.data;

public final class UploadInfo {

	private final String uploadId;
	private final long uploadedBytes;
	private final long totalBytes;

	public UploadInfo(String uploadId, long uploadedBytes, long totalBytes) {
		this.uploadId = uploadId;
		this.uploadedBytes = uploadedBytes;
		this.totalBytes = totalBytes;
	}

	public String getUploadId() {
		return uploadId;
	}

	public long getUploadedBytes() {
		return uploadedBytes;
	}

	public long getTotalBytes() {
		return totalBytes;
	}

	public int getProgressPercent() {
		return totalBytes <= 0 ? 0 : (int) (uploadedBytes * 100 / totalBytes);
	}
}
