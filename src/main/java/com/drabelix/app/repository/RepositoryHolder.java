/*
 * Holds one PlaceholderApi, and the static of factory is the only way to create it.
 */
package com.drabelix.app.repository;

import com.drabelix.app.api.PlaceholderApi;

public class RepositoryHolder {
    private final PlaceholderApi repository;

    private RepositoryHolder(PlaceholderApi repository){
        this.repository = repository;
    }

    public static RepositoryHolder of(PlaceholderApi repository) {
        return new RepositoryHolder(repository);
    }
}
