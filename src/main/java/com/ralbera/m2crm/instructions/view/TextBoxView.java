/*
 * Declares a text-box view that holds its presenter, is built by init, and can relabel itself or
 * drop its border.
 */
package com.ralbera.m2crm.instructions.view;

import com.ralbera.m2crm.instructions.presenter.TextBoxPresenter;

public interface TextBoxView extends InstructionView
{
    
    public TextBoxPresenter getPresenter();
    public void setPresenter(TextBoxPresenter presenter);
    
    public void init();
    
    public void setLabelText(String label);
    public void setNoBorder();
}
