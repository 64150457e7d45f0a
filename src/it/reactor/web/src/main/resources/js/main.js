define(['greet', 'app/hello'], function(greet, hello){ return greet + hello; });
