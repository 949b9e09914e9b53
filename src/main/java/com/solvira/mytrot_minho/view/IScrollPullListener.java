/*
 * Declares no methods; SliderListView.setOnPullListener takes one as its parameter.
 */
package com.solvira.mytrot_minho.view;

public interface IScrollPullListener {

}
