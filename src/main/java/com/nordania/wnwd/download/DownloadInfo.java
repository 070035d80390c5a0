/*
 * Stored record of one download, which xUtils maps to the table "download". DownloadManager2
 * creates and queries these records, and DownloadTask keeps their state, progress and length
 * current. A unique index on label plus save path allows one row per pair, and addDownload looks
 * up that same pair. equals and hashCode compare by id alone, so a copy loaded from the database
 * matches the in-memory instance in maps and lists.
 */
package com.nordania.wnwd.download;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "download", onCreated = "CREATE UNIQUE INDEX index_name ON download(label,fileSavePath)")
public class DownloadInfo {

    @Column(name = "id", isId = true)
    private long id;
    @Column(name = "url")
    private String url;
    @Column(name = "autoRename")
    private boolean autoRename;
    @Column(name = "autoResume")
    private boolean autoResume;
    @Column(name = "label")
    private String label;
    /**
     * The field is filePath but the column is fileSavePath; queries and the unique index must use
     * the column name.
     */
    @Column(name = "fileSavePath")
    private String filePath;
    /**
     * Percent from 0 to 100, as computed in DownloadTask.onLoading.
     */
    @Column(name = "progress")
    private int progress;
    @Column(name = "fileLength")
    private long fileLength;
    @Column(name = "state")
    private DownloadState state = DownloadState.STOPPED;

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setState(DownloadState state) {
        this.state = state;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }

    public int getProgress() {
        return progress;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DownloadInfo)) {
            return false;
        }
        DownloadInfo that = (DownloadInfo) obj;

        // Records not yet saved all have id 0 and therefore compare equal to one another.
        return id == that.id;
    }

    public DownloadState getState() {
        return state;
    }

    public String getUrl() {
        return url;
    }

    public boolean isAutoRename() {
        return autoRename;
    }

    @Override
    public int hashCode() {
        // Standard folding of a long into an int; an id of 5 hashes to 5.
        return (int) (id ^ (id >>> 32));
    }

    public boolean isAutoResume() {
        return autoResume;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setAutoResume(boolean autoResume) {
        this.autoResume = autoResume;
    }

    public void setFileLength(long fileLength) {
        this.fileLength = fileLength;
    }

    public long getFileLength() {
        return fileLength;
    }

    public void setAutoRename(boolean autoRename) {
        this.autoRename = autoRename;
    }
}
