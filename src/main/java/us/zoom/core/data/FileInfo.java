/*
 * An immutable record, filled by ZmMimeTypeUtils.getFileInfo, where ext is empty when the name has
 * no dot and mimeType is null when no type is known.
 */
package us.zoom.core.data;

/**
 * What the app knows of a file that it was handed: its shown name, its extension and its MIME type.
 */
public class FileInfo {
    private final String displayName;
    private final String ext;
    private final String mimeType;

    public FileInfo(String displayName, String ext, String mimeType) {
        this.displayName = displayName;
        this.ext = ext;
        this.mimeType = mimeType;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getExt() {
        return ext;
    }

    public String getMimeType() {
        return mimeType;
    }
}
