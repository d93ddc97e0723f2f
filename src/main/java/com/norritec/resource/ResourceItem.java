/*
 * Holds one resource list entry: an icon resource, a title, and either an HTML asset path or an
 * activity class, where a null class marks the HTML kind and the class constructor sets htmlPath
 * to an empty string.
 */
package com.norritec.resource;

public class ResourceItem
{
	int imageResId;
    String title;
    String htmlPath; // html file path
    Class activityClass; // if null, use htmlPath
    int index;
    
    public ResourceItem(int index, int imageResId,String title, String htmlPath)
    {
    	this.index = index;
    	this.imageResId = imageResId;
    	this.title=title;
        this.htmlPath = htmlPath;
        this.activityClass = null;
    }

    public ResourceItem(int index, int imageResId,String title, Class activityClass)
    {
        this.index = index;
        this.imageResId = imageResId;
        this.title=title;
        this.htmlPath = "";
        this.activityClass = activityClass;
    }
}
