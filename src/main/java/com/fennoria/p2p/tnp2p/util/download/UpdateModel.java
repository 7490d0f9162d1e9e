package com.fennoria.p2p.tnp2p.util.download;

/**
 * An app update on offer: where to download it, whether it is forced, the actions of the dialog's
 * two buttons, and the version with its description and title.
 */
public class UpdateModel {
    public String downloadUrl;
    public boolean isForceUpdate;
    public String positiveAction;
    public String negativeAction;
    public String version;
    public String description;
    public String title;

    public UpdateModel(String downloadUrl, boolean isForceUpdate, String positiveAction, String negativeAction,
                       String version, String description, String title) {
        this.downloadUrl = downloadUrl;
        this.isForceUpdate = isForceUpdate;
        this.positiveAction = positiveAction;
        this.negativeAction = negativeAction;
        this.version = version;
        this.description = description;
        this.title = title;
    }
}
