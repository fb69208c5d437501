// Stand-in for net.gotev.uploadservice.data.UploadNotificationConfig of gotev
// android-upload-service (not obtainable here). It only carries the values; this stand-in
// posts no notification.
package net.gotev.uploadservice.data;

public final class UploadNotificationConfig {

	public final String notificationChannelId;
	public final boolean isRingToneEnabled;
	public final UploadNotificationStatusConfig progress;
	public final UploadNotificationStatusConfig success;
	public final UploadNotificationStatusConfig error;
	public final UploadNotificationStatusConfig cancelled;

	public UploadNotificationConfig(String notificationChannelId, boolean isRingToneEnabled,
			UploadNotificationStatusConfig progress, UploadNotificationStatusConfig success,
			UploadNotificationStatusConfig error, UploadNotificationStatusConfig cancelled) {
		this.notificationChannelId = notificationChannelId;
		this.isRingToneEnabled = isRingToneEnabled;
		this.progress = progress;
		this.success = success;
		this.error = error;
		this.cancelled = cancelled;
	}
}
