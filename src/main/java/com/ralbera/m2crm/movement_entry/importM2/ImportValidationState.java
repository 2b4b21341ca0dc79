package com.ralbera.m2crm.movement_entry.importM2;

//holds data and validation state for individual cells of a given movement import
public class ImportValidationState {
    private String data;
    private boolean error;

}
