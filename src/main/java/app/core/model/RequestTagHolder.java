package app.core.model;

/**
 * A view whose loads carry a request tag.
 */
public interface RequestTagHolder {

    void setRequestTag(String tag);
}
