/*
 * Declares a Serializable subtype of HoldingComponent that adds no fields or methods of its own.
 */
package com.ralbera.m2w.common.movements;

import java.io.Serializable;

public class CashHoldingComponent extends HoldingComponent implements Serializable
{
}
