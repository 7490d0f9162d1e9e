/*
 * Holds a patch download's URL, local path, two MD5 strings and a success flag.
 */
package com.fennoria.p2p.tnp2p.util.download;

public class PatchModel {
    public boolean isDownloadSuccess;
    public String md5_value;
    public String patchPath;
    public String patch_md5_value;
    public String url;
}
