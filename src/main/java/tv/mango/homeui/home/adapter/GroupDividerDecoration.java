/*
 * Adds nothing to DividerItemDecoration but a constructor that accepts only a WebsitesAdapter
 * whose group type is G, passed on unchanged.
 */
package tv.mango.homeui.home.adapter;

/**
 * The dividers of a WebsitesAdapter's groups, typed by the group.
 */
public class GroupDividerDecoration<G> extends DividerItemDecoration {

    public GroupDividerDecoration(WebsitesAdapter<G, ?, ?> websitesAdapter) {
        super(websitesAdapter);
    }
}
