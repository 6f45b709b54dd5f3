/*
 * Declares ViewPagerHelper, an empty class with no members or behavior.
 */
package tv.mango.widget.viewpager

class ViewPagerHelper
