package com.ralbera.m2crm.data;

/**
 * The visible interface of an StrategyModel.
 */
public interface StrategyModel {
	// Marker interface.
}
