package com.ralbera.m2crm.todo;

public interface ToDoDetailsView {

    public void setViewDocumentVisible(
                boolean val
                );
    
    public void setViewInstructionVisible(
                boolean val
                );
 
    public void setNotes(
                String val
                );

    public void setVisible(
                boolean val
                );
    
    public void setPresenter(
                ToDoPresenter val
                );
    
}
