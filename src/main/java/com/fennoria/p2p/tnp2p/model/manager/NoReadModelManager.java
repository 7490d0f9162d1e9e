/*
 * Keeps the unread-counts model in a single shared instance.
 */
package com.fennoria.p2p.tnp2p.model.manager;

import com.cleanup.annotation.ReleaseMethod;
import com.fennoria.p2p.tnp2p.model.NoReadModel;

public class NoReadModelManager extends BaseModelManager {
    private NoReadModel mModel;

    private NoReadModelManager() {
    }

    private static NoReadModelManager mUserManager = null;

    public static NoReadModelManager getInstance() {
        synchronized (NoReadModelManager.class) {
            if (mUserManager == null) {
                mUserManager = new NoReadModelManager();
                // Starts with an empty model, so getNoReadModel has a value before any set call.
                mUserManager.mModel = new NoReadModel();
            }
        }
        return mUserManager;
    }

    public NoReadModel getNoReadModel() {
        // After a null is set, each call returns a new empty model that is not kept, so changes
        // made to it are lost.
        return mModel == null ? new NoReadModel() : mModel;
    }

    public void setNoReadModel(NoReadModel model) {
        mModel = model;
    }

    /**
     * The next getInstance builds a fresh manager with an empty model.
     */
    @ReleaseMethod
    public static void release() {
        if (mUserManager != null) {
            mUserManager.mModel = null;
            mUserManager = null;
        }
    }
}
