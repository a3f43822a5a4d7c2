# Steps written as Cucumber expressions, with a parameter type of our own.
ParameterType(name: 'color', regexp: /red|green|blue/, transformer: ->(s) { s })

When('I paint the basket {color}') do |color|
  @color = color
end

Then('I see {int} cukes') do |n|
  raise "expected #{n} cukes, have #{@cukes}" unless @cukes == n.to_i
end
