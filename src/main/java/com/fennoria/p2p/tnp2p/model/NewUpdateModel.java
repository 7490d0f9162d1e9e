/*
 * Android app update info: download URL, version, description and title.
 */
package com.fennoria.p2p.tnp2p.model;

public class NewUpdateModel {
    public String androidAppDownloadUrl;
    public String androidAppVersion;
    public String androidAppVersionDesc;
    public String androidAppVersionTitle;
}
