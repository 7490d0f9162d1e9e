/*
 * A plain holder that is passed to AlertDialogHelper.show; its nested listener receives the
 * outcome of the two buttons.
 */
package com.fenlalia.libaray.view.dialog;

/**
 * The text of the prompt shown when a permission was refused (PermissionUtil): a title, a message,
 * and the labels of its cancel and settings buttons.
 */
public class AlertModel {

    public interface ClickListener {
        void onCancel();

        void onSetting();
    }

    public String title;
    public String message;
    /**
     * The button labels have defaults and are public, so a caller can replace them after
     * construction. The constructor sets only the title and message.
     */
    public String cancelText = "取消";
    public String settingText = "去设置";

    public AlertModel(String title, String message) {
        this.title = title;
        this.message = message;
    }
}
