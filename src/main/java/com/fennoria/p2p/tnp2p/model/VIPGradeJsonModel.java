/*
 * Parsed answer of the member grade request. body pairs the grade, reused as the Parcelable
 * VIPGradeMode, with the upgrade hint's flag and image link.
 */
package com.fennoria.p2p.tnp2p.model;

/**
 * Answer of the member grade request: the user's grade and whether to show the upgrade hint.
 */
public class VIPGradeJsonModel extends BaseJsonModel {
    public Body body;

    public static class Body {
        public VIPGradeMode userGradeInfoResult;
        public UpgradeHint upgradeHintResult;
    }

    public static class UpgradeHint {
        public boolean needHint;
        public String imageUrl;
    }
}
