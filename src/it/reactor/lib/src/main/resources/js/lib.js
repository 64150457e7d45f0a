require.config({ paths: { greet: 'greeter/greet' } });
