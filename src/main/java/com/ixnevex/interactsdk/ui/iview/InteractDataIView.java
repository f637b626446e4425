package com.ixnevex.interactsdk.ui.iview;

import com.ixnevex.interactsdk.model.AmbushDetail;

/**
 * Gets the answer of an interaction load.
 */
public interface InteractDataIView {

    void showInteractData(AmbushDetail data);

    void noInteract();
}
