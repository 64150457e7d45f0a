define(function(){ return 'hello'; });
