package app.core.model;

/**
 * What AdProvider loads ads with; AdLoaderImpl is the one in use.
 */
public interface AdLoader {
}
