// Stand-in for net.gotev.uploadservice.data.UploadNotificationStatusConfig of gotev
// android-upload-service (not obtainable here): title, message and icon of one upload state.
package net.gotev.uploadservice.data;

public final class UploadNotificationStatusConfig {

	public final String title;
	public final String message;
	public final int iconResourceID;

	public UploadNotificationStatusConfig(String title, String message, int iconResourceID) {
		this.title = title;
		this.message = message;
		this.iconResourceID = iconResourceID;
	}
}
