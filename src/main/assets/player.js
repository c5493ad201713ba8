// Puts the Vimeo player of the video the app names into the page's player box, sized to the view.
(function () {
    var box = document.getElementById('player');
    var id = Android.getNextVideo();
    var frame = document.createElement('iframe');
    frame.src = 'https://player.vimeo.com/video/' + id + '?autoplay=1';
    frame.width = Android.getWidth() / window.devicePixelRatio;
    frame.height = Android.getHeight() / window.devicePixelRatio;
    frame.frameBorder = '0';
    frame.allow = 'autoplay; fullscreen';
    box.innerHTML = '';
    box.appendChild(frame);
    Android.showLog('playing ' + id);
})();
