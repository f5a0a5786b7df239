/*
 * Wraps the breaking-news block list and returns the same list reference, not a copy; unlike
 * BlocksModel it is not Serializable.
 */
package com.zallerio.basecode.model;

import java.util.ArrayList;

/**
 * The blocks of the feed's breaking_news section.
 */
public class NewBreakingNewsModel {
    private ArrayList<BlocksModel> blocksModelsList;

    public NewBreakingNewsModel(ArrayList<BlocksModel> blocksModelsList) {
        this.blocksModelsList = blocksModelsList;
    }

    public ArrayList<BlocksModel> getBlocksModelsList() {
        return blocksModelsList;
    }
}
