package com.ralbera.controller.mapping.domain.dto;

import java.io.Serializable;

/**
 * Contains the history of fee agreements.
 */
public class FeeAgreementHistory implements Serializable {
}
