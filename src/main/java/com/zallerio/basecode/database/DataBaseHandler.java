package com.zallerio.basecode.database;

/**
 * The app's saved-content store, handed on by the slider adapters. No job reads or writes it yet.
 */
public class DataBaseHandler {
}
