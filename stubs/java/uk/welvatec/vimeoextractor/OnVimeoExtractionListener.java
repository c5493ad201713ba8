// Stand-in for the Vimeo extractor library (uk.welvatec.vimeoextractor.OnVimeoExtractionListener):
// the callback VimeoExtractor answers on, on the main thread.
package uk.welvatec.vimeoextractor;

public interface OnVimeoExtractionListener {
    void onSuccess(VimeoVideo video);

    void onFailure(Throwable throwable);
}
