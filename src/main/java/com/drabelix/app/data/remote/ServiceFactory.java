/*
 * create builds a new ServiceImpl on every call, unlike the cached providers beside it. Each
 * ServiceImpl creates two PlaceholderApi services, one on the default client and one from
 * configuration alone.
 */
package com.drabelix.app.data.remote;

import com.drabelix.app.api.PlaceholderApi;
import com.drabelix.app.http.ApiClients;
import com.drabelix.app.http.ApiServices;

/**
 * Responsible for generating ApiService
 */
public class ServiceFactory {

  public static PlaceholderApi create() {
    return new ServiceImpl();
  }

  private static class ServiceImpl implements PlaceholderApi {

    private PlaceholderApi primaryApi;
    private PlaceholderApi fallbackApi;

    ServiceImpl() {
      primaryApi =
          ApiServices.createServiceWithDefaults(ApiClients.createDefaultClient(),
              PlaceholderApi.class);
      fallbackApi = ApiServices.createServiceFromConfig(PlaceholderApi.class);
    }

  }
}
