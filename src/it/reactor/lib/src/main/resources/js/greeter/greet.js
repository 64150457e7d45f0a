define(function(){ return 'greet'; });
