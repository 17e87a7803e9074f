/*
 * Describes one file for upload: its name, local path, resulting URL, upload flag and type. The
 * cloud file name and the video cover URL are kept in the extras map under fixed keys, so their
 * getters return null until they are set.
 */
package app.upload2;

import com.quarinex.fileupdownload.file.KWFileType;

import java.util.HashMap;
import java.util.Map;

public class FileUploadInfo {

    public String fileName;
    public String path = "";
    /** Address of the uploaded file, once uploaded. */
    public String url;
    public boolean uploaded;
    public KWFileType fileType = KWFileType.UN_KNOW;

    public final Map<String, String> extras = new HashMap<>();

    public String getCloudFileName() {
        return extras.get("cloud_file_name");
    }

    public void setCloudFileName(String value) {
        extras.put("cloud_file_name", value);
    }

    public String getVideoCoverUrl() {
        return extras.get("video_cover_url");
    }

    public void setVideoCoverUrl(String value) {
        extras.put("video_cover_url", value);
    }


}
