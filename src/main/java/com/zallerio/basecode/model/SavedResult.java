package com.zallerio.basecode.model;

/**
 * A saved (favourite) item. Only used as a list element type so far.
 */
public class SavedResult {
}
