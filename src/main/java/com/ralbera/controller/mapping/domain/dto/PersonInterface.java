package com.ralbera.controller.mapping.domain.dto;

/**
 * Interface for associating common attributes of a person.
 *
 */
public interface PersonInterface {

     /**
      * Status codes returned by getStatus.
      */
     final int SUSPENDED_STATUS = 0;
     final int ACTIVE_STATUS = 1;
     final int OBSOLETE_STATUS = 2;
        
    String getShortname();

    String getName();

    int getStatus();
}
