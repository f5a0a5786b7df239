package com.zallerio.basecode.view.tabactivity;

/**
 * The tablet ArticleDetailPage: the phone screen under the tablet name.
 */
public class ArticleDetailPage extends com.zallerio.basecode.view.activities.ArticleDetailPage {
}
