package app.model.common;

/**
 * Base of the plain data beans; carries the paging fields of paged results.
 */
public class BaseBean extends BasePage {
}
