package com.quarinex.router.facade.template;

/**
 * A route table: loadInto fills its command-to-class map.
 */
public interface IRouteRoot {
    void loadInto();
}
