package app.net;

/**
 * A response's body and status code; -1 when the request failed.
 */
public class HttpResponse<T>
{

    public final T body;
    public final int code;
    public int contentLength = -1;

    public HttpResponse( T body, int code )
    {
        this.body = body;
        this.code = code;
    }
}
