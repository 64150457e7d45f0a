define(['nowhere'], function(){});
