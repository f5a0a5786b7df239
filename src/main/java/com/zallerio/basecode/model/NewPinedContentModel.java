/*
 * Wraps the pinned-content block list and returns the same list reference, not a copy; unlike
 * BlocksModel it is not Serializable.
 */
package com.zallerio.basecode.model;

import java.util.ArrayList;

/**
 * The blocks of the feed's pinned_content section.
 */
public class NewPinedContentModel {
    private ArrayList<BlocksModel> blocksModelsList;

    public NewPinedContentModel(ArrayList<BlocksModel> blocksModelsList) {
        this.blocksModelsList = blocksModelsList;
    }

    public ArrayList<BlocksModel> getBlocksModelsList() {
        return blocksModelsList;
    }
}
