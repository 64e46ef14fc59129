/*
 * Pairs a drawer label with the Tools value MainActivity runs when picked.
 */
package com.velvalio.SweetTouch.ui;

public class ToolListItem {
	
	public final String title;
	public final MainActivity.Tools tool;
	
	public ToolListItem(String title, MainActivity.Tools tool){
		this.title = title;
		this.tool = tool;
	}
}
